package dynamicrange;

import holder.Holder;

public final class DynamicRangeDefaults {
   // no profiles: standard dynamic range only
   public static final Holder DEFAULT = new Holder(23, new DynamicRangeProfilesWrapper(null));
}
