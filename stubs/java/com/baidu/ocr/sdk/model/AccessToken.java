// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), which no registry serves: the access token of the
// recognition service (never handed out here, as the service is not reachable).
package com.baidu.ocr.sdk.model;

public class AccessToken {
}
