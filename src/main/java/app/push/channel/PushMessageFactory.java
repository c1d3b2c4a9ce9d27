/*
 * Builds outgoing containers from Thrift structs and parses incoming containers back into structs.
 * Building serializes the struct, encrypts it with the stored reg secret when asked, and wraps the
 * bytes with target, action, request, package, encryption and app id fields. The three build
 * methods all funnel into buildEncryptedMessage and differ only in defaults and the request flag.
 * Parsing runs the reverse path: it decrypts when the container's encrypt flag is set, then
 * chooses an empty struct type from the action and request flag and deserializes into it.
 */
package app.push.channel;

import app.push.util.AckMessage;
import app.push.util.AesCipher;
import app.push.util.Base64Codec;
import app.push.util.CommandResult;
import app.push.util.PushAckNotification;
import app.push.util.PushActionContainer;
import app.push.util.PushActionNotification;
import app.push.util.PushActionUnSubscriptionResult;
import app.push.util.PushRequest;
import app.push.util.PushResult;
import app.push.util.PushStruct;
import app.push.util.RegistrationResult;
import app.push.util.SendFeedbackResult;
import app.push.util.SubscriptionResult;
import app.push.util.Target;
import app.push.util.ThriftException;
import app.push.util.ThriftUtils;
import app.push.util.UnRegistrationResult;
import app.push.common.log.core.Logger;

import android.content.Context;
import android.text.TextUtils;

import java.nio.ByteBuffer;

public class PushMessageFactory {

    /**
     * Registration is the one action built unencrypted, so it needs no stored reg secret; every
     * other action comes back null until a reg secret is stored. Package name and app id are taken
     * from the context and PushConfigStore.
     */
    protected static <T extends PushStruct<T, ?>> PushActionContainer buildMessage(Context context, T t, PushResult pushAction) {
        return buildMessageWithParams(
                context,
                t,
                pushAction,
                !pushAction.equals(PushResult.Registration),
                context.getPackageName(),
                PushConfigStore.getInstance(context).getAppId());
    }

    /**
     * Marks the container as a request; buildPlainMessage follows the same path with the request
     * flag cleared.
     */
    protected static <T extends PushStruct<T, ?>> PushActionContainer buildMessageWithParams(Context context, T t, PushResult pushAction, boolean isEncrypted,
                                                                                             String packageName, String appId) {
        return buildEncryptedMessage(context, t, pushAction, isEncrypted, packageName, appId, true);
    }

    /**
     * Serializes t, optionally AES-encrypts it with the Base64-decoded reg secret, and wraps the
     * bytes in a container. Returns null if serialization yields null, or if encryption is
     * requested but no reg secret is stored or the encryption fails.
     */
    protected static <T extends PushStruct<T, ?>> PushActionContainer buildEncryptedMessage(Context context, T t, PushResult pushAction, boolean isEncrypted,
                                                                                              String packageName, String appId, boolean isRequest) {
        String errorMessage;
        byte[] payload = ThriftUtils.serialize(t);

        if (payload == null) {
            errorMessage = "invoke convertThriftObjectToBytes method, return null.";
            Logger.warn(errorMessage);
            return null;
        }

        PushActionContainer container = new PushActionContainer();
        // Encryption replaces payload, so the wrapped bytes are ciphertext only when isEncrypted
        // is true.
        if (isEncrypted) {
            String regSecret = PushConfigStore.getInstance(context).getRegSecret();
            if (!TextUtils.isEmpty(regSecret)) {
                byte[] key = Base64Codec.decodeToBytes(regSecret);
                try {
                    payload = AesCipher.encrypt(key, payload);
                } catch (Exception e) {
                    Logger.error("encryption error. ");
                    return null;
                }
            } else {
                errorMessage = "regSecret is empty, return null";
                Logger.warn(errorMessage);
                return null;
            }
        }

        Target target = new Target();
        target.channelId = 5L;
        target.userId = "fakeid";

        container.setTarget(target);
        // ByteBuffer.wrap shares the payload array rather than copying it.
        container.setPushAction(ByteBuffer.wrap(payload));
        container.setAction(pushAction);
        container.setIsRequest(isRequest);
        container.setPackageName(packageName);
        // The flag travels with the container so parseMessage on the receiving end can decide
        // whether to decrypt.
        container.setEncryptAction(isEncrypted);
        container.setAppid(appId);

        return container;
    }

    /**
     * AES failures surface as PushException, and deserialization errors propagate as
     * ThriftException.
     */
    public static PushStruct parseMessage(Context context, PushActionContainer pushActionContainer) throws PushException, ThriftException {
        byte[] decryptedContent;

        if (pushActionContainer.isEncryptAction()) {
            // A key from PushPayloadHelper for the FCM platform is tried first; when that yields
            // null, the Base64-decoded reg secret is the fallback.
            byte[] encryptionKey = PushPayloadHelper.getEncryptionKey(context, pushActionContainer, PushPlatform2.ASSEMBLE_PUSH_FCM);
            if (encryptionKey == null) {
                String regSecret = PushConfigStore.getInstance(context).getRegSecret();
                encryptionKey = Base64Codec.decodeToBytes(regSecret);
            }

            try {
                decryptedContent = AesCipher.decrypt(encryptionKey, pushActionContainer.getPushActionBytes());
            } catch (Exception e) {
                throw new PushException("the aes decrypt failed.", e);
            }
        } else {
            decryptedContent = pushActionContainer.getPushActionBytes();
        }

        // For actions with no mapping, createMessageObject gives null, so the payload is decrypted
        // but never deserialized and null is returned.
        PushStruct pushStruct = createMessageObject(pushActionContainer.getAction(), pushActionContainer.isRequest);

        if (pushStruct != null) {
            ThriftUtils.deserialize(pushStruct, decryptedContent);
        }

        return pushStruct;
    }

    /**
     * Despite sharing the encrypt option, this path sets isRequest to false, which parseMessage
     * uses to pick the Notification struct type.
     */
    protected static <T extends PushStruct<T, ?>> PushActionContainer buildPlainMessage(Context context, T t, PushResult pushAction, boolean isEncrypted,
                                                                                          String packageName, String appId) {
        return buildEncryptedMessage(context, t, pushAction, isEncrypted, packageName, appId, false);
    }

    /**
     * SetConfig and Command both yield CommandResult. Notification depends on isRequest: a request
     * becomes PushActionNotification, a reply becomes PushAckNotification with its error code
     * already flagged as set.
     */
    private static PushStruct createMessageObject(PushResult pushAction, boolean isRequest) {
        switch (pushAction) {
            case Registration:
                return new RegistrationResult();
            case UnRegistration:
                return new UnRegistrationResult();
            case Subscription:
                return new SubscriptionResult();
            case UnSubscription:
                return new PushActionUnSubscriptionResult();
            case SendMessage:
                return new PushRequest();
            case AckMessage:
                return new AckMessage();
            case SetConfig:
                return new CommandResult();
            case ReportFeedback:
                return new SendFeedbackResult();
            case Notification:
                if (isRequest) {
                    return new PushActionNotification();
                } else {
                    PushAckNotification pushAckNotification = new PushAckNotification();
                    pushAckNotification.setErrorCodeIsSet(true);
                    return pushAckNotification;
                }
            case Command:
                return new CommandResult();
            default:
                return null;
        }
    }

}
