package org.rentavik.base.security;

/**
 * 密钥类型
 */
public enum KeyType {
    /**
     * 公钥
     */
    PUBLICKEY,

    /**
     * 私钥
     */
    PRIVATEKEY;
}
