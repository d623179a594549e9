/*
 * Gets queryCertInfo's result code, certification flag and age together.
 */
package com.veltevio.sdk.access;

public interface IGPQueryCertInfoObsv {
    void onQueryCertInfoFinish(int resultCode, boolean isCert, int age);
}
