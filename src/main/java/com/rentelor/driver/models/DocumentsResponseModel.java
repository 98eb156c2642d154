/*
 * Plain response holder that keeps status, message and is_upload_all as strings, plus one
 * ProviderModel and a list of DocumentsModel entries. Each field has a getter and setter that do
 * no checks. The getter and setter pass the list by reference, so edits made through either side
 * show in the other.
 */
package com.rentelor.driver.models;

import java.util.ArrayList;

public class DocumentsResponseModel {

    private ProviderModel Provider;

    private String status;

    private String is_upload_all;

    private String message;

    private ArrayList<DocumentsModel> Documents;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getIs_upload_all() {
        return is_upload_all;
    }

    public void setIs_upload_all(String is_upload_all) {
        this.is_upload_all = is_upload_all;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<DocumentsModel> getDocuments() {
        return Documents;
    }

    public void setDocuments(ArrayList<DocumentsModel> Documents) {
        this.Documents = Documents;
    }

    public ProviderModel getProvider() {
        return Provider;
    }

    public void setProvider(ProviderModel Provider) {
        this.Provider = Provider;
    }

    @Override
    public String toString() {
        // Nested Documents and Provider print through their own toString, and unset fields appear
        // as "null".
        return "ClassPojo [message = " + message + ", is_upload_all = " + is_upload_all + ", status = " + status + ", Documents = " + Documents + ", Provider = " + Provider + "]";
    }
}
