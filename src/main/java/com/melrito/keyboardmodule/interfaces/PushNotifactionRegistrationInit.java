/*
 * Declares the device and user details a push-registration setup must supply, ending in a built
 * AppUser.
 */
package com.melrito.keyboardmodule.interfaces;

import com.melrito.keyboardmodel.AppUserModel.AppUser;

public interface PushNotifactionRegistrationInit {

    String getOperatorname();

    String getDimension();

    String getAndroidVersion();

    AppUser buildAppUser();

}
