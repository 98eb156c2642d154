/*
 * An empty Gson model: a JSON company item maps to it, keeping no data.
 */
package com.rentelor.driver.apiresponses.fleet;

public class CompanyListItem {
}
