package org.rentavik.base.persistence.domain;

/** Order by the named properties in turn, all ascending or all descending. */
public record Sort(boolean ascending, String... properties) {
}
