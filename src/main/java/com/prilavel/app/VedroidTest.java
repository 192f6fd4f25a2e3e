/*
 * Holds static and per-instance int and string fields with getters and setters, plus helpers that
 * convert between strings and UTF-8 bytes. GetString calls the native method GetStringFromNative
 * and then returns the string field.
 */
package com.prilavel.app;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class VedroidTest
{
    public static final String STRING_FIELD = "static string field";

    public static final int INT_FIELD = 0x21;

    private static final Charset UTF8_CHARSET = StandardCharsets.UTF_8;

    private static int s_Int = 0x40;
    private static String s_String = "private string";

    public static int GetPrivateStaticInt()
    {
        return s_Int;
    }

    public static String GetPrivateStaticString()
    {
        return s_String;
    }

    public static void SetPrivateStaticInt(int i)
    {
        s_Int = i;
    }

    public static void SetPrivateStaticString(String str)
    {
        s_String = str;
    }

    /**
     * Null input yields an empty string, whereas toUTF8 maps null to null, so a round trip of null
     * doesn't give null back.
     */
    public static String fromUTF8(byte[] b_arr)
    {
        if (b_arr != null) {
            return new String(b_arr, UTF8_CHARSET);
        }
        return "";
    }

    public static byte[] toUTF8(String str)
    {
        if (str != null) {
            return str.getBytes(UTF8_CHARSET);
        }
        return null;
    }

    int m_IntField = 0x01;
    String m_StringField = "initial";

    public VedroidTest()
    {
    }

    public VedroidTest(int int_val)
    {
        m_IntField = int_val;
    }

    public VedroidTest(String string_val)
    {
        m_StringField = string_val;
    }

    /**
     * Only the third argument is stored; the first two are ignored and the int field keeps its
     * default of 1.
     */
    public VedroidTest(String val1, String val2, String val3)
    {
        m_StringField = val3;
    }

    public VedroidTest(int int_val, String string_val)
    {
        m_IntField = int_val;
        m_StringField = string_val;
    }


    public int GetInt()
    {
        return m_IntField;
    }

    public String GetString()
    {
        // The native result is discarded; the method returns whatever m_StringField holds after
        // that call.
        GetStringFromNative();
        return m_StringField;
    }

    public byte[] GetString_ba()
    {
        // Throws NullPointerException if the field was set to null through SetString.
        return m_StringField.getBytes(UTF8_CHARSET);
    }

    public void SetInt(int val)
    {
        m_IntField = val;
    }

    public void SetString(String val)
    {
        m_StringField = val;
    }

    public void SetString_ba(byte[] val_arr)
    {
        m_StringField = fromUTF8(val_arr);
    }

    private native String GetStringFromNative();
}
