/*
 * Business exception for failed rule matching, carrying a list of errors beside the code, message
 * and map handled by BusiException.
 */
package com.ralreno.jcf.core.exception;

import java.util.List;
import java.util.Map;

/**
 * <p>
 * Title: RuleException.java 
 * </p>
 * <p>
 * Description: 规则匹配异常
 * </p>
 */
public class RuleException extends BusiException {

    private static final long serialVersionUID = 5199369368600014357L;

    public RuleException(String errCode, String msg, Map<String, String> map, List errList) {
        super(errCode, msg, map);
        // errList is not declared here; it is a field inherited from a superclass.
        this.errList = errList;
    }

}
