/*
 * Application subclass with no members, so the platform's default behaviour applies.
 */
package com.privario;

import android.app.Application;

public class ApplicationContext extends Application
{
}
