// Stand-in for the QQ connect SDK's error report; the stand-in never reports one.
package com.tencent.tauth;

public class UiError {
}
