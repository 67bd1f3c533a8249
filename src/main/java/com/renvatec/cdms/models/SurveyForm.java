/*
 * Holds the survey form for one case, linked to it by the caseId string, read from JSON by Gson
 * through each field's @SerializedName key. The twenty-two fields cover shipment, vehicle,
 * invoice, contact and date details. Every value, including dates, package count and phone number,
 * is an unparsed String. The no-arg constructor leaves all of them null until Gson or a setter
 * fills them. Unlike Cases and Documents, this class is not Serializable, so it cannot go where
 * Java serialization is required.
 */
package com.renvatec.cdms.models;

import com.google.gson.annotations.SerializedName;

public class SurveyForm {


    /**
     * Gson matches fields by key name, not by position, so reordering fields does not affect
     * reading JSON.
     */
    @SerializedName("buyer")
    private String buyer;

    @SerializedName("carrier")
    private String carrier;

    @SerializedName("caseId")
    private String caseId;

    @SerializedName("consignee")
    private String consignee;

    @SerializedName("consigner")
    private String consigner;

    @SerializedName("contactPerson")
    private String contactPerson;

    /**
     * The four date fields, and grDate and invoiceDate below, are plain strings in whatever format
     * the JSON uses. Nothing here parses or checks them, so comparing or sorting dates needs
     * parsing first.
     */
    @SerializedName("dateAccident")
    private String dateAccident;

    @SerializedName("dateDelivery")
    private String dateDelivery;

    @SerializedName("dateInstruction")
    private String dateInstruction;

    @SerializedName("dateVisit")
    private String dateVisit;

    @SerializedName("from")
    private String from;

    @SerializedName("grDate")
    private String grDate;

    @SerializedName("grNo")
    private String grNo;

    @SerializedName("invoiceDate")
    private String invoiceDate;

    @SerializedName("invoiceNo")
    private String invoiceNo;

    /**
     * Because mobile is kept as text, leading zeros or a plus sign survive. Its format is not
     * checked.
     */
    @SerializedName("mobile")
    private String mobile;

    /**
     * openDelivery and vehicleStatus are Strings, not booleans or enums, so the values they may
     * hold are fixed by whatever produces the JSON, not by this class.
     */
    @SerializedName("openDelivery")
    private String openDelivery;

    @SerializedName("surveyLocation")
    private String surveyLocation;

    @SerializedName("to")
    private String to;

    /**
     * totalPackages is a String, so a count such as "12" must be parsed before arithmetic, and a
     * null or blank value makes that parse throw.
     */
    @SerializedName("totalPackages")
    private String totalPackages;

    @SerializedName("truckNo")
    private String truckNo;

    @SerializedName("vehicleStatus")
    private String vehicleStatus;

    /**
     * Because Gson uses this constructor, a key missing from the JSON leaves its field null rather
     * than empty.
     */
    public SurveyForm() {
    }

    public String getBuyer() {
        return buyer;
    }

    public String getCarrier() {
        return carrier;
    }

    public String getCaseId() {
        return caseId;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getConsigner() {
        return consigner;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getDateAccident() {
        return dateAccident;
    }

    public String getDateDelivery() {
        return dateDelivery;
    }

    public String getDateInstruction() {
        return dateInstruction;
    }

    public String getDateVisit() {
        return dateVisit;
    }

    public String getFrom() {
        return from;
    }

    public String getGrDate() {
        return grDate;
    }

    public String getGrNo() {
        return grNo;
    }

    public String getInvoiceDate() {
        return invoiceDate;
    }

    public String getInvoiceNo() {
        return invoiceNo;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOpenDelivery() {
        return openDelivery;
    }

    public String getSurveyLocation() {
        return surveyLocation;
    }

    public String getTo() {
        return to;
    }

    public String getTotalPackages() {
        return totalPackages;
    }

    public String getTruckNo() {
        return truckNo;
    }

    public String getVehicleStatus() {
        return vehicleStatus;
    }

    /**
     * Setters store values as given, with no trimming or null checks, so an empty string and null
     * stay distinct. When the object is written back to JSON, Gson by default omits the null
     * fields.
     */
    public void setBuyer(String buyer) {
        this.buyer = buyer;
    }

    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setCaseId(String caseId) {
        this.caseId = caseId;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public void setConsigner(String consigner) {
        this.consigner = consigner;
    }

    public void setContactPerson(String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setDateAccident(String dateAccident) {
        this.dateAccident = dateAccident;
    }

    public void setDateDelivery(String dateDelivery) {
        this.dateDelivery = dateDelivery;
    }

    public void setDateInstruction(String dateInstruction) {
        this.dateInstruction = dateInstruction;
    }

    public void setDateVisit(String dateVisit) {
        this.dateVisit = dateVisit;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public void setGrDate(String grDate) {
        this.grDate = grDate;
    }

    public void setGrNo(String grNo) {
        this.grNo = grNo;
    }

    public void setInvoiceDate(String invoiceDate) {
        this.invoiceDate = invoiceDate;
    }

    public void setInvoiceNo(String invoiceNo) {
        this.invoiceNo = invoiceNo;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setOpenDelivery(String openDelivery) {
        this.openDelivery = openDelivery;
    }

    public void setSurveyLocation(String surveyLocation) {
        this.surveyLocation = surveyLocation;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public void setTotalPackages(String totalPackages) {
        this.totalPackages = totalPackages;
    }

    public void setTruckNo(String truckNo) {
        this.truckNo = truckNo;
    }

    public void setVehicleStatus(String vehicleStatus) {
        this.vehicleStatus = vehicleStatus;
    }
}
