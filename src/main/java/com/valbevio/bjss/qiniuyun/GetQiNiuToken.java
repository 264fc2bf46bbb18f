/*
 * Builds no token: getToken returns an empty string whatever keys and bucket name are passed.
 */
package com.valbevio.bjss.qiniuyun;

public class GetQiNiuToken {
    public String getToken(String qiniuAccessKey,String qiniuSecretKey,String qiniuBucketName) {
        String token = "";

        return token;
    }
}
