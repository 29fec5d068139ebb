/*
 * Keyed access to factor values, plus a state and an over-limit check for each factor.
 */
package com.iss.zhhb.pm25.bean;

public interface IData {
    public void setFactorValue(String key, String value);
    
    public String getFactorValue(String key);
    
    public int getFactorState(String key);
    
    public boolean isFactorOverlateState(String factor);
}
