<%@ taglib uri="/jato" prefix="jato" %>
<jato:pagelet><p id="footer"><jato:getFieldValue name="footer"/></p></jato:pagelet>
