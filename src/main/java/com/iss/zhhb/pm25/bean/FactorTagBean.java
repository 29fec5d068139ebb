/*
 * Pairs a factor label with a tag string and an optional factor id.
 */
package com.iss.zhhb.pm25.bean;

public class FactorTagBean{
    private String factor;
    
    private String tag;
    
    private String factorId;

    public FactorTagBean(String factor, String tag) {
        this.factor = factor;
        this.tag = tag;
    }
    
    public FactorTagBean() {
        
    }

    public String getFactor() {
        return factor;
    }

    public void setFactor(String factor) {
        this.factor = factor;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

	public String getFactorId() {
		return factorId;
	}

	public void setFactorId(String factorId) {
		this.factorId = factorId;
	}
	
	
	/**
	 * True only when the tag is exactly "1", so "01", " 1" or null all give false. Putting the
	 * literal first means a null tag gives false instead of throwing.
	 */
	public boolean isClickable(){
		return "1".equals(tag);
	}
    
   
    
}
