/*
 * Plain stand-in for the QQ open SDK: told when a share is done.
 */
package com.tencent.tauth;

public interface IUiListener {

    void onComplete(Object response);
}
