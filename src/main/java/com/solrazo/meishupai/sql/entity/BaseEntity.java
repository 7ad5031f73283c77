/*
 * Empty base type; DaoImpl accepts only subclasses of it as entities.
 */
package com.solrazo.meishupai.sql.entity;

public class BaseEntity {

}
