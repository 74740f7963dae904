/*
 * Declares the Chinese and English agreement links that each device variant must supply, all built
 * on one shared base link.
 */
package com.lanvavik.nullify.privacy

abstract class AgreementUrls {
    val baseUrl = "https://h5.example/views/APP/common/loadPdf.html?file=https://files.example/pub/agreement"
    /**
     * The cancellation notice is fixed here, so every subclass returns the same pair of links.
     */
    val cancellationNoticeZh = "$baseUrl/zh-cn/注销须知_通用版.pdf"
    val cancellationNoticeEn = "$baseUrl/en-us/Account_Cancellation_Notice.pdf"

    abstract val protectionPolicyZh: String
    abstract val protectionPolicyEn: String
    abstract val authorizationZh: String
    abstract val authorizationEn: String
    abstract val userAgreementZh: String
    abstract val userAgreementEn: String
}
