/*
 * A greenDAO entity: the annotation has the generator build a DAO that stores each object as one
 * row and reads and writes the fields through these getters and setters.
 */
package com.example.trafficmanager3.entity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;

/**
 * One of the user's cars (greenDAO table CARS), as myCar.do lists them.
 */
@Entity
public class Cars {
    /**
     * A Long rather than a long, so an object with a null id gets its key assigned when greenDAO
     * inserts it.
     */
    @Id
    private Long id;
    private String plateNum;
    private String vehicleType;
    private String engineNum;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getPlateNum() {
        return plateNum;
    }

    public void setPlateNum(String plateNum) {
        this.plateNum = plateNum;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getEngineNum() {
        return engineNum;
    }

    public void setEngineNum(String engineNum) {
        this.engineNum = engineNum;
    }
}
