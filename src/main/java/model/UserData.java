package model;

/**
 * A player's record under "users_smart_snakelist/<google id>". The database writes it through
 * the getters and reads it back into the fields with the no-arg constructor.
 */
public class UserData {

    private String email;
    private String name;
    private String score;
    private String token;
    private String strImage;

    public UserData() {
    }

    public UserData(String email, String name, String score, String token, String strImage) {
        this.email = email;
        this.name = name;
        this.score = score;
        this.token = token;
        this.strImage = strImage;
    }

    public String getEmail() {
        return email;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public String getToken() {
        return token;
    }

    public String getStrImage() {
        return strImage;
    }
}
