package com.rentelor.driver.models;

/**
 * The driver (provider) part of DocumentsResponseModel; no member of it is read.
 */
public class ProviderModel {
}
