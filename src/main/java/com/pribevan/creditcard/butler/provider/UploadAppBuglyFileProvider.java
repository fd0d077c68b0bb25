package com.pribevan.creditcard.butler.provider;

import android.support.v4.content.FileProvider;

/**
 * Describe : bugly
 */

public class UploadAppBuglyFileProvider extends FileProvider {
}
