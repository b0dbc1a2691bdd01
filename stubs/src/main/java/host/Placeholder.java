package host; public final class Placeholder {}
