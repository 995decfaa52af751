// A plain stand-in for the Alicom phone-number sign-in SDK's AlicomAuthHelper
// (com.alicom.phonenumberauthsdk.gatewayauth), written from the app's calls: the app only
// declares a field of this type, and the carrier sign-in service is not rebuilt here.
package com.alicom.phonenumberauthsdk.gatewayauth;

/**
 * Has no members here, unlike the SDK's sign-in helper.
 */
public class AlicomAuthHelper {
}
