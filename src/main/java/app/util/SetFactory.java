package app.util;

import androidx.collection.ArraySet;

import java.util.HashSet;
import java.util.Set;

public final class SetFactory {

	public static <T> Set<T> create(int expectedSize, boolean compareByIdentity) {
		float loadFactor = compareByIdentity == true
				? .75f : 1.0f;
		// Sizes above 128 (identity) or 256 (otherwise) get a HashSet; smaller sizes get an ArraySet.
		return expectedSize > (compareByIdentity == true
				? 128 : 256)
				? new HashSet<>(expectedSize, loadFactor)
				: new ArraySet<>(expectedSize);
	}
}
