/*
 * Serializable type with no fields besides its serial version id.
 */
package com.ep.pollutionsource.models;

import java.io.Serializable;

public class CarStationEntity implements Serializable {

    private static final long serialVersionUID = 1L;
}
