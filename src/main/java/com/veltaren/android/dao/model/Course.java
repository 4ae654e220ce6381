/*
 * Course data as stored and fetched. Every field is boxed so null can mean "not carried", and
 * CourseModel.saveMyCourse then keeps the stored value. The local price is in micros, millionths
 * of the currency unit: 19990000 with USD means 19.99.
 */
package com.veltaren.android.dao.model;

public class Course {
    private Long id;
    private String title;
    private String localPriceCurrencyCode;
    private Long localPriceAmountMicros;
    /**
     * null leaves the stored flag unchanged; true or false overwrites it.
     */
    private Boolean isMyCourse;
    private Integer sortOrder;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getLocalPriceCurrencyCode() {
        return localPriceCurrencyCode;
    }

    public void setLocalPriceCurrencyCode(String localPriceCurrencyCode) {
        this.localPriceCurrencyCode = localPriceCurrencyCode;
    }

    public Long getLocalPriceAmountMicros() {
        return localPriceAmountMicros;
    }

    public void setLocalPriceAmountMicros(Long localPriceAmountMicros) {
        this.localPriceAmountMicros = localPriceAmountMicros;
    }

    public Boolean getIsMyCourse() {
        return isMyCourse;
    }

    public void setIsMyCourse(Boolean isMyCourse) {
        this.isMyCourse = isMyCourse;
    }

    public Integer getSortOrder() {
        return sortOrder;
    }

    public void setSortOrder(Integer sortOrder) {
        this.sortOrder = sortOrder;
    }
}
