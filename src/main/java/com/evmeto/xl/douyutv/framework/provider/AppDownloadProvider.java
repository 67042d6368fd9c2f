package com.evmeto.xl.douyutv.framework.provider;

import androidx.core.content.FileProvider;

/**
 * 文件提供者
 */
public class AppDownloadProvider extends FileProvider {
}
