package markers

// Selects the MultiAdapter(service, marker) constructor.
class Marker
