package app.document;

public class SettingsSource {
}
