/*
 * Callback for fetchVersionInfo. versionInfo is null whenever success is false.
 */
package com.prilaren.cdn;

import androidx.annotation.Nullable;

public interface VersionCallback {
    void onResult(boolean success, @Nullable VersionInfo versionInfo);
}
