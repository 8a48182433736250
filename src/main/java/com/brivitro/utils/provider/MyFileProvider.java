/*
 * An empty subclass of the androidx FileProvider, which supplies all of its behavior.
 */
package com.brivitro.utils.provider;

import androidx.core.content.FileProvider;

public class MyFileProvider extends FileProvider {
}
