/*
 * Round-trips the push structs through ThriftUtils.serialize and ThriftUtils.deserialize and
 * compares the copies with equals, so enums, ints, lists, maps and nested structs must all survive
 * the binary encoding. Other tests give the readers hand-built or foreign bytes. A struct lacking
 * a required field must be refused both when written and when read, and fields with ids the reader
 * doesn't know must be skipped without disturbing the known ones. The last test checks that
 * AesCipher.decrypt undoes AesCipher.encrypt for one 16-byte key.
 */
package app.push.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The push wire layer: structs written and read back through ThriftUtils, and the AES helper. */
@RunWith(RobolectricTestRunner.class)
public class WireFormatTest {

    /**
     * Builds a valid baseline with every field the tests rely on set, so a test can null out a
     * single field and see only that field's effect.
     */
    private static RegistrationRequest registration() {
        return new RegistrationRequest().setId("r1").setAppId("1001").setAppToken("token")
                .setPackageName("com.example").setAppVersionCode(7).setSdkVersion("4_5_0")
                .setReason(RegisterReason.Init).setSpaceId(0);
    }

    @Test
    public void registrationRequestRoundTrips() throws Exception {
        RegistrationRequest request = registration();
        RegistrationRequest back = new RegistrationRequest();
        ThriftUtils.deserialize(back, ThriftUtils.serialize(request));
        assertEquals(request, back);
        assertEquals(RegisterReason.Init, back.reason);
        assertEquals(7, back.appVersionCode);
    }

    @Test
    public void containerWithNestedStructListAndMapRoundTrips() throws Exception {
        Target target = new Target();
        target.userId = "u1";
        PushActionCommand command = new PushActionCommand().setId("c1").setAppId("1001")
                .setCmdName("set-alias").setCmdArgs(Arrays.asList("alias", "second"));
        // The same Target instance is also passed to the container below, so it is written twice:
        // once inside the command's bytes and once as the container's own field.
        command.target = target;
        MetaInfo meta = new MetaInfo();
        meta.id = "m1";
        meta.setMessageTsSet(true);
        meta.putToExtra("k", "v");
        meta.putToExtra("k2", "v2");

        PushActionContainer container = new PushActionContainer().setAction(PushResult.Command)
                .setEncryptAction(false).setIsRequest(true).setTarget(target).setMetaInfo(meta)
                .setPushAction(ByteBuffer.wrap(ThriftUtils.serialize(command))).setAppid("1001");
        PushActionContainer back = new PushActionContainer();
        ThriftUtils.deserialize(back, ThriftUtils.serialize(container));

        assertEquals(container, back);
        assertEquals("v2", back.getMetaInfo().getExtra().get("k2"));
        PushActionCommand inner = new PushActionCommand();
        // A second deserialize of the embedded bytes recovers the command, so the list inside it
        // must keep its order, with alias before second.
        ThriftUtils.deserialize(inner, back.getPushActionBytes());
        assertEquals(command, inner);
        assertEquals(Arrays.asList("alias", "second"), inner.cmdArgs);
    }

    @Test
    public void missingRequiredFieldIsRefusedOnWriteAndRead() throws Exception {
        RegistrationRequest noToken = registration().setAppToken(null);
        // serialize reports a missing required field by returning null, while the struct's own
        // write throws MissingFieldException, as the next block expects.
        assertNull(ThriftUtils.serialize(noToken));
        try {
            noToken.write(new BinaryProtocol(new ByteArrayBuffer(), 0));
            fail("written without appToken");
        } catch (MissingFieldException expected) {
        }

        // An unregistration carries no app token in the field that registration requires.
        byte[] bytes = ThriftUtils.serialize(new UnregistrationRequest().setId("u1").setAppId("1001"));
        try {
            // The unregistration bytes lack a field that registration requires, so the reader must
            // throw after consuming them rather than return a partly filled request.
            ThriftUtils.deserialize(new RegistrationRequest(), bytes);
            fail("read without appToken");
        } catch (MissingFieldException expected) {
        }
        // A required primitive is checked by read itself.
        try {
            // A lone zero byte ends the field list at once in the binary protocol, so no field is
            // read and the check on the container's required boolean must fire.
            ThriftUtils.deserialize(new PushActionContainer(), new byte[] {0});
            fail("read without encryptAction");
        } catch (MissingFieldException expected) {
        }
    }

    @Test
    public void unknownFieldsAreSkippedOnRead() throws Exception {
        ByteArrayBuffer buffer = new ByteArrayBuffer();
        Protocol out = new BinaryProtocol(buffer, 0);
        // Three fields with ids 90, 91 and 92 are written first: a Target struct, a list of two
        // strings, and a map with one string-to-i64 entry. This covers skipping of nested, list
        // and map values.
        out.writeFieldBegin(new ThriftField("", (byte) 12, (short) 90));
        Target target = new Target();
        target.userId = "x";
        target.write(out);
        out.writeFieldBegin(new ThriftField("", (byte) 15, (short) 91));
        out.writeListBegin(new ListHeader((byte) 11, 2));
        out.writeString("a");
        out.writeString("b");
        out.writeFieldBegin(new ThriftField("", (byte) 13, (short) 92));
        out.writeMapBegin(new MapHeader((byte) 11, (byte) 10, 1));
        out.writeString("k");
        out.writeI64(5);
        // The known request's bytes, which end its field list, are appended after the unknown
        // fields, so the reader must skip all three before it reaches id, appId and regId.
        byte[] known = ThriftUtils.serialize(new UnregistrationRequest().setId("u1").setAppId("1001").setRegId("reg"));
        byte[] all = Arrays.copyOf(buffer.toByteArray(), buffer.toByteArray().length + known.length);
        System.arraycopy(known, 0, all, all.length - known.length, known.length);

        UnregistrationRequest back = new UnregistrationRequest();
        ThriftUtils.deserialize(back, all);
        assertEquals(new UnregistrationRequest().setId("u1").setAppId("1001").setRegId("reg"), back);
    }

    @Test
    public void aesOutputDecryptsToInput() throws Exception {
        // Encoding and then decoding the 16-character text gives back its 16 bytes, which also
        // exercises Base64Codec in both directions.
        byte[] key = Base64Codec.decodeToBytes(Base64Codec.encodeString("0123456789abcdef"));
        byte[] data = "payload".getBytes(StandardCharsets.UTF_8);
        byte[] encrypted = AesCipher.encrypt(key, data);
        // Only the output past its first 16 bytes is compared, and it must differ from the
        // plaintext.
        assertFalse(Arrays.equals(data, Arrays.copyOfRange(encrypted, 16, encrypted.length)));
        assertArrayEquals(data, AesCipher.decrypt(key, encrypted));
    }
}
