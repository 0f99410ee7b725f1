/* Stand-in for the User Messaging Platform, which no registry here serves: consent is not required here. */
package com.google.android.ump;

public class FormError {
}
