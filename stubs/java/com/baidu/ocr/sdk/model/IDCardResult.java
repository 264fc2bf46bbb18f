// Stand-in for the Baidu OCR SDK (com.baidu.ocr.sdk), which no registry serves: the fields read from an
// identity card. The stand-in recognizes nothing, so none is ever produced.
package com.baidu.ocr.sdk.model;

public class IDCardResult {
    private String name;
    private String idNumber;
    private String issueAuthority;

    public String getName() {
        return name;
    }

    public String getIdNumber() {
        return idNumber;
    }

    public String getIssueAuthority() {
        return issueAuthority;
    }
}
