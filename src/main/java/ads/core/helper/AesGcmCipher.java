package ads.core.helper;

import android.util.Base64;

import com.lanberen.luckygame.R;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES-GCM for the SDK's requests and answers: a 12-byte IV, then the cipher text and tag. The
 * key is the app's setting R.string.elvirio_aes_key (Base64), shared with the ad server.
 */
public final class AesGcmCipher {

    private static SecretKeySpec key() {
        byte[] raw = Base64.decode(SdkContext.getContext().getString(R.string.elvirio_aes_key),
                Base64.NO_WRAP);
        return new SecretKeySpec(raw, "AES");
    }

    public static byte[] encrypt(byte[] data) throws GeneralSecurityException {
        byte[] iv = new byte[12];
        new SecureRandom().nextBytes(iv);
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, key(), new GCMParameterSpec(128, iv));
        byte[] sealed = cipher.doFinal(data);
        return ByteBuffer.allocate(iv.length + sealed.length).put(iv).put(sealed).array();
    }

    public static byte[] decrypt(byte[] data) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, key(), new GCMParameterSpec(128, data, 0, 12));
        return cipher.doFinal(data, 12, data.length - 12);
    }
}
