/*
 * Declares an empty final class in the adapters package; it has no members.
 */
package com.dalralor.tevedo.adapters;

public final class AdapterHomeSections$$ExternalSyntheticBackport0 {
}
