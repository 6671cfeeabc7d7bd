package org.rentavik.base.persistence.domain;

import java.util.List;

/** One page of results, and the count of all results. */
public record Page<T>(List<T> content, long total) {
}
