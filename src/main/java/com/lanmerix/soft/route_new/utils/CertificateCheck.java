/*
 * Pins a server certificate. The certificate is serialised through SslCertificate's saved state,
 * re-parsed as X.509 and hashed with SHA-256, and the lowercase hex of the hash is compared with
 * the expected fingerprint.
 */
package com.lanmerix.soft.route_new.utils;

import android.net.http.SslCertificate;
import android.os.Bundle;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

public class CertificateCheck {

    /**
     * true when the SHA-256 of the certificate (its DER form) is sha256Hex, in hex of either case.
     */
    public static boolean isSSLCertOk(SslCertificate cert, String sha256Hex) {
        Bundle bundle = SslCertificate.saveState(cert);
        byte[] bytes = bundle.getByteArray("x509-certificate");
        // Without certificate bytes in the saved state there is nothing to hash, so the check
        // fails.
        if (bytes == null) {
            return false;
        }
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            Certificate certificate = factory.generateCertificate(new ByteArrayInputStream(bytes));
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(certificate.getEncoded());
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff stops negative bytes from sign-extending, and %02x pads, so
                // the 32 digest bytes always give 64 hex digits.
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString().equalsIgnoreCase(sha256Hex);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
