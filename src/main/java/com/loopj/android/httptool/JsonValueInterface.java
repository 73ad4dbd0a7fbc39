package com.loopj.android.httptool;

public interface JsonValueInterface {
    public byte[] getEscapedJsonValue();
}
