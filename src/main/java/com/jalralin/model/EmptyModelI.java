/*
 * Class with no fields or behavior beyond its public no-argument constructor.
 */
package com.jalralin.model;

public final class EmptyModelI {
    public EmptyModelI() {
    }
}
