package metadata

// The frames of a tag by id, in tag order: text frames as String, others as bytes.
class MetadataBundle(val frames: Map<String, Any>)
