/*
 * Declares no fields, so Gson reads any JSON object here as an empty instance.
 */
package com.melrito.keyboardmodel.AppUserModel;

public class AppUserLinks {
}
