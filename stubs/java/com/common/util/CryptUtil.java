// Stand-in for the vendor's native com.common.util.CryptUtil: a reversible encoding shared with the
// stand-in server, Base64 (standard alphabet, no line breaks) of the UTF-8 bytes.
package com.common.util;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

public class CryptUtil {

    public String ifc_encrypt(String plain) {
        return plain == null ? null : Base64.getEncoder().encodeToString(plain.getBytes(StandardCharsets.UTF_8));
    }

    /** Throws IllegalArgumentException when the text is not Base64. */
    public String ifc_decrypt(String encoded) {
        return encoded == null ? null : new String(Base64.getDecoder().decode(encoded), StandardCharsets.UTF_8);
    }
}
