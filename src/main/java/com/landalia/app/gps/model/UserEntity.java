package com.landalia.app.gps.model;

/**
 * Logged-in user held by TApplication. No member is read yet.
 */
public class UserEntity {
}
