// Hành động gắn với nút của hộp thoại (Có/Không/OK)
public interface Action {
    void execute();
}
