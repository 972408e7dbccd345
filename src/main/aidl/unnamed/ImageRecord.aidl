package unnamed;

parcelable ImageRecord;
