/*
 * Tests a ShareSettings against a fixed share name by delegating to ShareNameMatcher.matches, for
 * use wherever a Predicate is expected.
 */
package tellarix.unicorn.filepicker.smb;

import java.util.function.Predicate;

public final class ShareNamePredicate implements Predicate<ShareSettings> {
	
	public final String shareName;

	public ShareNamePredicate(String shareName) {
		this.shareName = shareName;
	}

	@Override
	public final boolean test(ShareSettings shareSettings) {
		return ShareNameMatcher.matches(shareName, shareSettings);
	}
}
