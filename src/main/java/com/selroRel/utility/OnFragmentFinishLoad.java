/*
 * Callback through which a loading task tells its host it has finished.
 */
package com.selroRel.utility;

public interface OnFragmentFinishLoad {
    void onFinish(String data, boolean flag);
}
