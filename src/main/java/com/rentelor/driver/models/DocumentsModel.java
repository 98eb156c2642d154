package com.rentelor.driver.models;

/**
 * One document row of DocumentsResponseModel; no member of it is read.
 */
public class DocumentsModel {
}
