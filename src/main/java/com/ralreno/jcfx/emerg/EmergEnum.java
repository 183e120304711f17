/*
 * Lists the switch states, each with a string code from getIndex: "1" to "4" in order, and "10"
 * for the exception state.
 */
package com.ralreno.jcfx.emerg;

/**
 * 一点切换状态
 *
 *
 */
public enum EmergEnum {

    NORMAL("1"),		//正常
    SWITCH_IN("2"),		//切换中
    EMERG("3"),		//应急（切换完成成功）
    BACK_IN("4"),		//回切中
    EXCEPTION("10");	//异常状态

    private String index;

    EmergEnum(String idx) {
        this.index = idx;
    }

    public String getIndex() {
        return index;
    }
}
