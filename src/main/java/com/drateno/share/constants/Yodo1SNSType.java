/*
 * Lists the share targets: two Weixin targets, contacts and moments, and Facebook.
 */
package com.drateno.share.constants;

public enum Yodo1SNSType {
    Yodo1SNSTypeWeixinContacts,
    Yodo1SNSTypeWeixinMoments,
    Yodo1SNSTypeFacebook
}
