/*
 * Supplies one device variant's Chinese and English agreement links, and PrivacyActivity picks
 * this set for Status.Common.Device.FOG.
 */
package com.lanvavik.nullify.privacy

class SkywalkAgreementUrls: AgreementUrls() {
    /**
     * baseUrl is set in the superclass constructor, so it is already filled in when these
     * overrides build on it.
     */
    override val userAgreementZh = "$baseUrl/zh-cn/睿行用户协议_欧盟版.pdf"
    override val userAgreementEn = "$baseUrl/en-us/skywalk_app_user_agreement_eu.pdf"
    override val protectionPolicyZh = "$baseUrl/zh-cn/睿行个人信息保护政策_欧盟版.pdf"
    override val protectionPolicyEn = "$baseUrl/en-us/skywalk_app_personal_information_protection_policy_eu.pdf"
    override val authorizationZh = "$baseUrl/zh-cn/睿行敏感个人信息授权书.pdf"
    override val authorizationEn = "$baseUrl/en-us/skywalk_app_sensitive_personal_information_authorization.pdf"
}
